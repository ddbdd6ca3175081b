package olive.decode

import com.adobe.xmp.XMPMeta
import jpeg.xmp.JpegSection
import jpeg.xmp.JpegXmpParser
import motionphoto.MotionPhotoInfo
import source.DecodeSource
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.util.logging.Logger

/**
 * Splits a live photo's JPEG into its marker segments (read once, on first use) and finds its
 * Motion Photo XMP. The scan segment (SOS, 218) takes the rest of the file, video included.
 */
class JpegSegmentReader(private val source: DecodeSource) {
    val segments: Lazy<List<JpegSection>?> = lazy {
        try {
            source.stream()?.use { readSections(it) }
        } catch (e: IOException) {
            logger.warning("JpegSegmentReader, [segments] read failed: $e")
            null
        }
    }

    /** The XMP packet and its Motion Photo fields; set by isLivePhoto. */
    var xmpPair: Pair<XMPMeta, MotionPhotoInfo>? = null

    /** True for a JPEG whose XMP marks it as a micro video or Motion Photo. */
    fun isLivePhoto(): Boolean {
        val pair = xmpPair ?: segments.value?.firstNotNullOfOrNull { JpegXmpParser.parseJpegXmp(it) }
        xmpPair = pair
        val format = pair?.second?.motionFormat ?: 0
        return format == 1 || format == 2
    }

    companion object {
        private val logger = Logger.getLogger("OLIVE.JpegSegmentReader")

        /** The segments after SOI, in file order; null when the data is not a JPEG or is cut short. */
        @Throws(IOException::class)
        fun readSections(input: InputStream): List<JpegSection>? {
            val stream = BufferedInputStream(input)
            if (stream.read() != 0xFF || stream.read() != 0xD8) return null
            val sections = ArrayList<JpegSection>()
            var position = 2
            while (true) {
                var b = stream.read()
                if (b == -1) break
                if (b != 0xFF) return null
                val markerOffset = position
                position++
                // Fill bytes 0xFF before the marker code are skipped.
                do {
                    b = stream.read()
                    position++
                } while (b == 0xFF)
                if (b == -1) return null
                val section = JpegSection()
                section.marker = b
                section.offset = markerOffset
                if (b == 0xDA) {
                    section.length = -1
                    section.data = stream.readBytes()
                    sections.add(section)
                    break
                }
                if (b == 0xD9) {
                    sections.add(section)
                    break
                }
                val hi = stream.read()
                val lo = stream.read()
                if (hi == -1 || lo == -1) return null
                val length = (hi shl 8) or lo
                if (length < 2) return null
                val data = ByteArray(length - 2)
                var read = 0
                while (read < data.size) {
                    val n = stream.read(data, read, data.size - read)
                    if (n == -1) return null
                    read += n
                }
                section.length = length
                section.data = data
                sections.add(section)
                position += length
            }
            return sections
        }
    }
}
