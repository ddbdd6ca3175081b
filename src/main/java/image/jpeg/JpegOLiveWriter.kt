/*
 * Edits the segment list of a JPEG file. The constructor loads the file's segments through
 * OLiveReader and registers extra XMP namespace prefixes. The companion functions return a list in
 * which an XMP (APP1) or APP2 segment has been replaced or inserted. Only writeJpeg touches the
 * file: it writes a list to a stream and then reloads sections from path.
 */
package image.jpeg

import android.content.Context
import android.util.Log
import com.adobe.xmp.XMPException
import com.oplus.gallery.olive_decoder.reader.OLiveReader
import com.oplus.gallery.olive_decoder.source.FileSource
import icc.DensityUtils
import icc.IccProfile
import segment.JpegSegment
import segment.JpegSegmentReader
import segment.SegmentUtil
import xmp.XmpMeta
import xmp.XmpMetaUtil
import xmpoptions.XmpSerializeOptions
import java.io.FileInputStream
import java.io.FileOutputStream

class JpegOLiveWriter(context: Context, @JvmField val path: String) {
    companion object {
        // 查找最后一个指定标记段的下标，如果没有找到，则返回 -1。
        @JvmStatic
        fun findLastMarkerIndex(segments: List<JpegSegment>, marker: Int): Int
        {
            val size = segments.size
            var matchedIndex = -1
            // Scans the whole list and overwrites the match each time, so the highest matching
            // index wins; for example, markers [224, 225, 219, 225] searched for 225 give 3.
            for (i in 0 until size) {
                if (segments[i].marker == marker) {
                    matchedIndex = i
                }
            }
            return matchedIndex
        }

        // 替换已有的 XMP（APP1）段，或者插入新的 XMP 段；段数不超过 1 或序列化失败时返回 null。
        @JvmStatic
        fun withXmpSection(
            meta: XmpMeta,
            segmentList: MutableList<JpegSegment>,
        ): MutableList<JpegSegment>? {
            if (segmentList.size <= 1) {
                return null
            }

            // The namespace identifier plus a trailing NUL byte leads the APP1 payload, which is
            // how readers tell an XMP segment apart from other APP1 data.
            val xmpPrefix = "http://ns.adobe.com/xap/1.0/\u0000".toByteArray(Charsets.UTF_8)

            val xmpData = try {
                XmpMetaUtil.serializeToBuffer(meta, XmpSerializeOptions().also {
                    it.setOption(64, true)
                    it.setOption(16, true)
                })
            } catch (e: XMPException) {
                return null
            }

            if (xmpData.size > 65502) {
                return null
            }

            // 合并 XMP 段传输数据，即 XMPPrefix + XMPData
            val combinedXmp = ByteArray(xmpPrefix.size + xmpData.size)
            System.arraycopy(xmpPrefix, 0, combinedXmp, 0, xmpPrefix.size)
            System.arraycopy(xmpData, 0, combinedXmp, xmpPrefix.size, xmpData.size)

            // 包装成段
            val newXmpSegment = JpegSegment().apply {
                marker = 225
                // The stored length counts the two length bytes themselves, so a 100-byte payload
                // is recorded as 102.
                length = combinedXmp.size + 2
                payload = combinedXmp
            }

            // Only an APP1 segment that SegmentUtil.isXmp accepts is replaced. Replacing edits and
            // returns the caller's list, while the insert path below builds a new list and leaves
            // the input as it was.
            val oldXmpSegmentIndex = segmentList
                .indexOfFirst { it.marker == 225 && SegmentUtil.isXmp(it.bytes()) }
            if (oldXmpSegmentIndex != -1) {
                segmentList[oldXmpSegmentIndex] = newXmpSegment
                return segmentList
            }

            val newSegmentList = mutableListOf<JpegSegment>()

            // 插入到最后一个 APP1（225）段的位置，没有时用最后一个 APP0（224）段，都没有则放在开头。
            var lastMarkerIndex = findLastMarkerIndex(segmentList, 225)
            if (lastMarkerIndex == -1) {
                lastMarkerIndex = findLastMarkerIndex(segmentList, 224)
            }
            if (lastMarkerIndex == -1) {
                lastMarkerIndex = 0
            }

            // The new segment takes lastMarkerIndex, so the found segment and everything after it
            // move back by one. For example, [APP0, APP1, DQT] becomes [APP0, XMP, APP1, DQT], and
            // with neither marker present the XMP segment goes first.
            newSegmentList.addAll(segmentList.subList(0, lastMarkerIndex))
            newSegmentList.add(newXmpSegment)
            newSegmentList.addAll(segmentList.subList(lastMarkerIndex, segmentList.size))
            return newSegmentList
        }

        // 替换以 DensityUtils.headerPrefix 开头的 APP2 段，或者插入新的 APP2 段；段数不超过 1 时返回 null。
        @JvmStatic
        fun withApp2Section(
            segmentList: MutableList<JpegSegment>,
            sample: IccProfile
        ): MutableList<JpegSegment>? {
            if (segmentList.size <= 1) {
                return null
            }

            val iccBytes = sample.bytes()
            val newIccSegment = JpegSegment().apply {
                marker = 226
                length = iccBytes.size + 2
                payload = iccBytes
            }

            val oldIccSegmentIndex = segmentList
                .indexOfFirst {
                    // Matches only APP2 payloads of at least four bytes whose first four bytes
                    // equal DensityUtils.headerPrefix; shorter APP2 segments are skipped rather
                    // than sliced.
                    it.marker == 226 && it.bytes().let { data ->
                        data.size >= 4 && data.copyOfRange(0, 4).contentEquals(DensityUtils.headerPrefix)
                    }
                }
            if (oldIccSegmentIndex != -1) {
                segmentList[oldIccSegmentIndex] = newIccSegment
                return segmentList
            }

            val newSegmentList = mutableListOf<JpegSegment>()

            // 在最后一个 APP2/APP1/APP0 段后面添加 APP2。
            var lastMarkerIndex = findLastMarkerIndex(segmentList, 226)
            if (lastMarkerIndex == -1) {
                lastMarkerIndex = findLastMarkerIndex(segmentList, 225)
            }
            if (lastMarkerIndex == -1) {
                lastMarkerIndex = findLastMarkerIndex(segmentList, 224)
            }
            if (lastMarkerIndex == -1) {
                lastMarkerIndex = 0
            }
            // Unlike the XMP path, the new segment goes after the found one. For example, [APP0,
            // APP1, DQT] gives index 2 and [APP0, APP1, APP2, DQT]. With none of the three markers
            // present, index 1 puts it after the first segment, and the cap keeps subList inside
            // the list.
            lastMarkerIndex += 1
            lastMarkerIndex = lastMarkerIndex.coerceAtMost(segmentList.size)

            newSegmentList.addAll(segmentList.subList(0, lastMarkerIndex))
            newSegmentList.add(newIccSegment)
            newSegmentList.addAll(segmentList.subList(lastMarkerIndex, segmentList.size))
            return newSegmentList
        }
    }

    /**
     * Current segment list of the file at path: it is set from the reader at construction and
     * replaced after each writeJpeg.
     */
    @JvmField
    var sections: List<JpegSegment>

    @JvmField
    val reader = OLiveReader(
        FileSource(path),
    )
    init {
        sections = reader.lazySections.value

        // Registering the prefixes up front lets later XMP serialization use them; a failure is
        // only logged, and construction continues.
        try {
            XmpMetaUtil.schemaRegistry.run {
                registerNamespace(
                    "http://ns.google.com/photos/1.0/camera/", "GCamera"
                )
                registerNamespace(
                    "http://ns.oplus.com/photos/1.0/camera/", "OpCamera"
                )
                registerNamespace(
                    "http://ns.google.com/photos/1.0/container/", "Container"
                )
                registerNamespace(
                    "http://ns.google.com/photos/1.0/container/item/", "Item"
                )
                registerNamespace(
                    "http://ns.adobe.com/hdr-gain-map/1.0/", "hdrgm"
                )
            }
        } catch (e: XMPException) {
            Log.e("OLIVE.JpegOLiveWriter","[init] failed xmp registerNamespace")
        }
    }

    fun writeJpeg(output: FileOutputStream, segments: List<JpegSegment>) {
        output.use {
            // Starts with the start-of-image marker bytes 0xFF, 0xD8 (216). Each segment then gets
            // 0xFF followed by its marker.
            it.write(0xFF)
            it.write(216)
            segments.forEach { segment ->
                it.write(0xFF)
                it.write(segment.marker)
                // For example, a length of 300 is written as the bytes 1 and 44. A length of zero
                // or less writes no length field, only the marker and the segment bytes.
                val dataLength = segment.length
                if (dataLength > 0) {
                    // 长度按大端顺序写入两个字节
                    it.write(dataLength shr 8)
                    it.write(dataLength and 0xff)
                }
                it.write(segment.bytes())
            }
        }

        // 写入文件后，再重新读取段列表。
        FileInputStream(path).use {
            // This read runs after use has closed output, so sections matches what was written
            // only when output pointed at the file at path.
            sections = JpegSegmentReader.read(it, false)
        }
    }
}
